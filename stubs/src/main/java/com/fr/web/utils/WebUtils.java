// Stand-in for the absent report-server runtime.
package com.fr.web.utils;

import com.fr.base.ConfigManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class WebUtils {
    private static final Pattern PLACE = Pattern.compile("\\$\\{(\\w+)\\}");

    private WebUtils() {
    }

    /**
     * The request parameter of that name, or null.
     */
    public static String getHTTPRequestParameter(HttpServletRequest request, String name) {
        return request.getParameter(name);
    }

    /**
     * The writer of the response, in the server charset.
     */
    public static PrintWriter createPrintWriter(HttpServletResponse response) throws IOException {
        response.setCharacterEncoding(ConfigManager.getInstance().getServerCharset());
        return response.getWriter();
    }

    /**
     * Writes the class-path template out as HTML, each ${name} replaced by the value of the map
     * (nothing for a name the map lacks).
     */
    public static void writeOutTemplate(String path, HttpServletResponse response, Map map) throws IOException {
        String template;
        try (InputStream in = WebUtils.class.getResourceAsStream(path)) {
            if (in == null) {
                throw new IOException("no template " + path);
            }
            template = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher matcher = PLACE.matcher(template);
        StringBuffer page = new StringBuffer();
        while (matcher.find()) {
            Object value = map.get(matcher.group(1));
            matcher.appendReplacement(page, Matcher.quoteReplacement(value == null ? "" : value.toString()));
        }
        matcher.appendTail(page);
        response.setContentType("text/html");
        PrintWriter writer = createPrintWriter(response);
        writer.print(page);
        writer.flush();
    }
}
