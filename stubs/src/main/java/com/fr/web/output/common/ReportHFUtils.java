// Stand-in for the absent report-server runtime.
package com.fr.web.output.common;

import com.fr.page.ReportHFProvider;
import com.fr.page.ReportPageProvider;
import com.fr.stable.web.Repository;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

public final class ReportHFUtils {
    private ReportHFUtils() {
    }

    /**
     * The header or footer drawn at its size: its text on white.
     */
    public static BufferedImage createReportHFBufferedImage(ReportHFProvider hf, Rectangle2D bounds, ReportPageProvider page, Repository repository) {
        BufferedImage image = new BufferedImage((int) Math.ceil(bounds.getWidth()), (int) Math.ceil(bounds.getHeight()), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.BLACK);
        g.drawString(hf.getText() == null ? "" : hf.getText(), 2, image.getHeight() - 4);
        g.dispose();
        return image;
    }
}
