// Stand-in for xUtils 2's RequestParams (no registry serves xUtils 2): form fields and files of a POST.
package com.lidroid.xutils.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    /**
     * The boundary is one fixed string for every request in this stub, while xUtils makes a random
     * one.
     */
    private static final String BOUNDARY = "----xutilsstandin7d91a3";
    private final List<Object[]> fields = new ArrayList<Object[]>();
    private boolean multipart;

    public void addBodyParameter(String name, String value) {
        fields.add(new Object[]{name, value});
    }

    public void addBodyParameter(String name, File file) {
        fields.add(new Object[]{name, file});
        multipart = true;
    }

    public String getContentType() {
        return multipart ? "multipart/form-data; boundary=" + BOUNDARY
                : "application/x-www-form-urlencoded; charset=UTF-8";
    }

    public void writeTo(OutputStream out) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Object[] f : fields) {
            String name = (String) f[0];
            if (!multipart) {
                if (form.length() > 0) form.append('&');
                form.append(URLEncoder.encode(name, "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(f[1]), "UTF-8"));
                continue;
            }
            out.write(("--" + BOUNDARY + "\r\n").getBytes("UTF-8"));
            if (f[1] instanceof File) {
                File file = (File) f[1];
                out.write(("Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + file.getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                InputStream in = new FileInputStream(file);
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
                in.close();
            } else {
                out.write(("Content-Disposition: form-data; name=\"" + name + "\"\r\n\r\n" + f[1]).getBytes("UTF-8"));
            }
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write((multipart ? "--" + BOUNDARY + "--\r\n" : form.toString()).getBytes("UTF-8"));
    }
}
