// Stand-in for the absent report-server runtime.
package com.fr.privilege.providers;

import com.fr.privilege.Authentication;
import com.fr.general.GeneralUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Asks a server at a URL: it is posted fr_username and fr_password, and a reply of "true"
 * authenticates. Without a server that answers so, nobody is authenticated.
 */
public class HttpAuthenticationProvider implements AuthenticationProvider {
    private String url;

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean authenticate(Authentication authentication) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            connection.setDoOutput(true);
            String form = "fr_username=" + URLEncoder.encode(GeneralUtils.objectToString(authentication.getPrincipal()), "UTF-8")
                    + "&fr_password=" + URLEncoder.encode(GeneralUtils.objectToString(authentication.getPassWord()), "UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                authentication.setAuthenticated("true".equalsIgnoreCase(new String(in.readAllBytes(), StandardCharsets.UTF_8).trim()));
            }
        } catch (Exception e) {
            authentication.setAuthenticated(false);
        }
        return authentication.isAuthenticated();
    }
}
