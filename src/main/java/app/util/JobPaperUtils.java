/*
 * Sends a JSON body by POST, or a GET when the body is null, from an AsyncTask so that the network
 * call stays off the calling thread. postJson returns as soon as the task is started. The task
 * reads the whole response as text and returns it as its result, or null when the request fails or
 * the body looks like an HTML page.
 */
package app.util;

import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

import com.zaltano.framework.util.LogUtil;

public class JobPaperUtils {

    private final static String tag = "JobPaperUtils";

    public void postJson(String json, String url) {
        LogUtil.debug(tag, "url  " + url);
        LogUtil.debug(tag, "json : " + json);
        HttpTask task = new HttpTask();
        // The String array is passed to the raw varargs execute as the parameter array itself, so
        // doInBackground sees json at index 0 and the url at index 1.
        task.execute(new String[]{json, url});
    }

    class HttpTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            return request((String[]) params);
        }
        protected String request(String... args) {
            String json = null;
            Log.i("url", args[1]);
            String result = null;
            try {
                BasicHttpParams httpParameters = new BasicHttpParams();
                // Connection and read timeouts are 5 seconds each; a timeout lands in the catch
                // block and leaves result null.
                HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
                HttpConnectionParams.setSoTimeout(httpParameters, 5000);
                HttpClient httpClient = new DefaultHttpClient(httpParameters);
                HttpResponse response = null;
                if (args[0] == null) {
                    HttpGet httpGet = new HttpGet(args[1]);
                    response = httpClient.execute(httpGet);
                } else {
                    HttpPost httpPost = new HttpPost(args[1]);

                    // Encodes the body as UTF-8 and labels it application/json.
                    StringEntity r = new StringEntity(args[0].toString(), "UTF8");
                    r.setContentType("application/json");
                    httpPost.setEntity(r);

                    response = httpClient.execute(httpPost);
                }
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    result = readStream(entity.getContent());
                    Log.i("Read from server", result);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // an HTML page in the response counts as no result
            if (result != null && result.contains("<html>")) {
            } else {
                json = result;
            }
            return json;
        }
    }

    /**
     * Copies the stream in 1024-byte chunks until read reports -1, then decodes all the bytes at
     * once with the platform default charset. Decoding once means multi-byte characters split
     * across chunks stay intact.
     */
    private static String readStream(InputStream in) throws Exception{
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] b = new byte[1024];
        while (true){
            int length = in.read(b, 0, b.length);
            if(length == -1)
                break;
            bo.write(b, 0, length);
        }
        return new String(bo.toByteArray());
    }
}
