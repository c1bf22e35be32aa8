// Stand-in for the absent report-server runtime.
package com.fr.data;

import com.fr.web.utils.WebUtils;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import java.io.ByteArrayInputStream;
import java.io.IOException;

public final class DataUtils {
    private DataUtils() {
    }

    /**
     * The same as WebUtils.getHTTPRequestParameter.
     */
    public static String getHTTPRequestParameter(HttpServletRequest request, String name) {
        return WebUtils.getHTTPRequestParameter(request, name);
    }

    /**
     * The value to show for a cell: image bytes become the image, a download shows its file name;
     * anything else is shown as it is. The last flag is taken for the callers.
     */
    public static Object resolveOtherValue(Object value, boolean showAsImage, boolean showAsDownload, Object fileName, boolean flag) {
        if (showAsImage && value instanceof byte[]) {
            try {
                Object image = ImageIO.read(new ByteArrayInputStream((byte[]) value));
                return image == null ? value : image;
            } catch (IOException e) {
                return value;
            }
        }
        if (showAsDownload && value != null) {
            return fileName;
        }
        return value;
    }
}
