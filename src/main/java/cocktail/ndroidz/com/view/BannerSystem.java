/*
 * Shows a promotional banner dialog fetched from a remote feed, gated by a status and a launch
 * counter kept in shared preferences. The constructor reads the stored status through Manager;
 * when it is the later status it builds a feed request carrying the app id and screen size and
 * starts a Downloader. The downloaded XML is parsed by SaxFeedParser into the shared Banner, whose
 * url then drives a second Downloader for the image. When the image arrives, showImageDialog shows
 * the text, the image and three buttons. Each button writes a new status back, which decides
 * whether later constructions download again or only count launches.
 */
package cocktail.ndroidz.com.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cocktail.ndroidz.com.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class BannerSystem {

    /**
     * Base feed address, taken from the cocktail.banner.url system property when it is set; the
     * constructor appends the id and screen query parameters to it.
     */
    public static final String URL = System.getProperty("cocktail.banner.url", "http://ads.example/ads/index.php");
    public static final int APP_ID = 1;
    /**
     * Type tags shared by Request and Result: DOWNLOAD_XML selects the feed path in Downloader,
     * DOWNLOAD_IMG the bitmap path.
     */
    public static final int DOWNLOAD_XML = 0;
    public static final int DOWNLOAD_IMG = 1;
    /**
     * Held statically and replaced by each showImageDialog call; the button listeners dismiss
     * whichever dialog it holds when they are clicked.
     */
    private static AlertDialog alertDialog;
    private SaxFeedParser parser;
    private Activity activity;
    private String feedUrl;
    /**
     * Filled in stages: the feed parser sets url, text and murl, then the image download sets the
     * bitmap; it is only created when a download is started.
     */
    private Banner banner;
    private Request request;
    private Manager manager;

    /**
     * Either starts the two-step banner download or advances the launch counter, depending on the
     * stored status; the activity is used for preferences, the display size and later the dialog.
     */
    public BannerSystem(Activity activity) {
        this.activity = activity;
        manager = new Manager();
        int status = manager.getStatus();
        if(status == Manager.STATUS_LATER) {
            
            Display display = activity.getWindowManager().getDefaultDisplay();

            int width = display.getWidth();
            int height = display.getHeight();
            // With APP_ID 1 on a 480x800 display the query part becomes ?id=1&screen=480x800.
            feedUrl = URL + "?id=" + APP_ID + "&screen=" + width + "x" + height;
            // The Banner must exist before the feed is parsed, because XmlHandler ignores every
            // element while banner is null.
            banner = new Banner();
            request = new Request(feedUrl, DOWNLOAD_XML);
            new Downloader().execute(request);
        }
        else {
            // After more than nine further launches the banner is offered again
            int count = manager.getGameCounter();
            // For example, stored counts 0 through 9 are each incremented on a launch; when the
            // stored count is 10 the status returns to later and the count restarts at 0, so the
            // next construction downloads again.
            if(count>9) {
                manager.setStatus(Manager.STATUS_LATER);
                manager.setGameCounter(0);
            }
            else
                manager.setGameCounter(count+1);
        }

    }

    /**
     * Builds the dialog from the banner_dialog layout; returns without showing anything when the
     * bitmap or text is missing, including text that parsed as the literal word null.
     */
    public void showImageDialog(Bitmap bmp, String text) {

        if(bmp==null || text==null || text.equalsIgnoreCase("null")) {
            Log.w("asmith", "bmp: " + bmp + " text: " + text);
            return;
        }

        LayoutInflater inflater = (LayoutInflater) activity
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      View layout = inflater.inflate(R.layout.banner_dialog,
          (ViewGroup) activity.findViewById(R.id.banner_root));
      ImageView image = (ImageView) layout.findViewById(R.id.banner_iv);
      TextView textView = (TextView) layout.findViewById(R.id.banner_tv);
      Button buyBtn = (Button) layout.findViewById(R.id.banner_btn_buy);
      Button laterBtn = (Button) layout.findViewById(R.id.banner_btn_later);
      Button neverBtn = (Button) layout.findViewById(R.id.banner_btn_never);

        textView.setText(text);
        image.setImageBitmap(bmp);
        buyBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Buying sets the never status before opening the browser on banner.getMurl(), the
                // murl element from the feed, so the banner is not downloaded on later launches.
                manager.setStatus(Manager.STATUS_NEVER);
                Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(banner.getMurl()));
                activity.startActivity(browserIntent);
                alertDialog.dismiss();
            }
        });

        laterBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Later keeps the default status, so the next construction downloads the banner
                // again.
                manager.setStatus(Manager.STATUS_LATER);
                alertDialog.dismiss();
            }
        });

        neverBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Never stops downloads; from then on constructions only count launches until the
                // counter passes nine.
                manager.setStatus(Manager.STATUS_NEVER);
                alertDialog.dismiss();
            }
        });

      AlertDialog.Builder builder =
          new AlertDialog.Builder(activity);
      builder.setView(layout);
      alertDialog = builder.create();
      alertDialog.show();    
    }

    /**
     * Pairs a URL with DOWNLOAD_XML or DOWNLOAD_IMG; Downloader chooses how to store the body by
     * this tag.
     */
    public class Request {
        private String url;
        private int datatype;

        public Request(String url, int datatype) {
            this.url = url;
            this.datatype = datatype;
        }

        public String getUrl() {
            return url;
        }

        public int getDataType() {
            return datatype;
        }
        public String toString() {
            StringBuffer str=new StringBuffer();
            str.append("[Request] ").
                    append("url: ").append(url).
                    append(" datatype: ").append(datatype);
            return str.toString();
        }

    }

    /**
     * Downloads on a background thread and continues on the UI thread in onPostExecute; an XML
     * result starts a fresh Downloader for the image, since an AsyncTask instance can be executed
     * only once.
     */
    public class Downloader extends AsyncTask<Request, Integer, Result> {

        /**
         * One Result per task; with several requests of one type, later bodies overwrite earlier
         * ones.
         */
        private Result result;

        public Downloader() {
            result = new Result();
        }

        @Override
        protected Result doInBackground(Request... params) {
            try {
                for (Request request : params) {
                    byte[] data = download(request.getUrl());
                    // A null body means a status other than 200; that request is skipped and the
                    // Result keeps its previous data, or none.
                    if (data != null) {
                        if (request.getDataType() == DOWNLOAD_XML) {
                            result.setData(data);
                            result.setDataType(DOWNLOAD_XML);
                        }
                        else if (request.getDataType() == DOWNLOAD_IMG) {
                            if (result.getDataType()!=DOWNLOAD_IMG)
                                result.setDataType(DOWNLOAD_IMG);
                            result.setData(data);
                            // decodeByteArray returns null for bytes that are not an image, which
                            // later makes showImageDialog return without a dialog.
                            Bitmap bmp = BitmapFactory.decodeByteArray(data, 0,
                                    data.length);
                            result.setImage(bmp);
                        }
                    }
                }
                return result;
            }
            catch (Exception e) {
                // Any network or decoding exception yields null, which onPostExecute treats as
                // nothing to show.
                Log.e("jdoe", "Error in doInBack: " + e.toString());
            }
            return null;
        }

        protected void onPostExecute(Result result) {

            // Nothing downloaded: no dialog and no image request follow, and the stored status
            // stays as it was.
            if(result==null || result.getData()==null) {
                return;
            }

            if (result.getDataType() == DOWNLOAD_XML) {
                // Decoded with the platform default charset.
                String xml = new String(result.getData());
                parser = new SaxFeedParser(xml);
                // Parsing fills banner synchronously, so banner.url is set, or left null, by the
                // time the image request is built.
                parser.parse();
                
                    new Downloader().
                            execute(new Request(banner.url, DOWNLOAD_IMG));
            }
            else if (result.getDataType() == DOWNLOAD_IMG) {
                // result.image is the bitmap decoded in doInBackground and may be null.
                banner.setImage(result.image);
                showImageDialog(banner.getImage(), banner.getText());
            }
        }

        /**
         * Reads the whole response body into memory with a 3 second connect timeout and a 5 second
         * read timeout; returns null for any status other than 200 and rethrows other failures to
         * doInBackground.
         */
        public byte[] download(String url) throws Exception {

            HttpGet getRequest = new HttpGet(url);

            HttpParams httpParameters = new BasicHttpParams();
            int timeoutConnection = 3000;
            HttpConnectionParams.setConnectionTimeout(httpParameters,
                    timeoutConnection);
            int timeoutSocket = 5000;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
            
            HttpClient client = new DefaultHttpClient(httpParameters);
            InputStream is = null;

            ByteArrayOutputStream out = new ByteArrayOutputStream();

            try {

                HttpResponse response = client.execute(getRequest);
                if (response.getStatusLine().getStatusCode() != HttpURLConnection.HTTP_OK) {
                    Log.w("jdoe", "No internet");
                    return null; // abort download
                }
                is = response.getEntity().getContent();
                // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                byte[] bytes = new byte[1024];
                int readed = -1;
                while ((readed = is.read(bytes)) != -1) {
                    out.write(bytes, 0, readed);
                }
            } catch (Exception e) {
                throw e;
            } finally {
                // is stays null on the non-200 path, so nothing is closed there; otherwise the
                // stream is closed whether reading ends normally or by an exception.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return out.toByteArray();

        }
    }

    /**
     * Carries one task's body from doInBackground to onPostExecute; datatype defaults to 0, the
     * same value as DOWNLOAD_XML.
     */
    public class Result {
        private byte[] data;
        private int datatype;
        private Bitmap image;

        public void setData(byte[] data) {
            this.data = data;
        }

        public byte[] getData() {
            return data;
        }

        public void setDataType(int datatype) {
            this.datatype = datatype;
        }

        public int getDataType() {
            return datatype;
        }

        public Bitmap getImage() {
            return image;
        }

        public void setImage(Bitmap image) {
            this.image = image;
        }
        public String toString() {
            StringBuffer str=new StringBuffer();
            str.append("[Result] ").
                    append("datatype: ").append(datatype).
                    append(" data: ").append(data).
                    append(" image: ").append(image);
            return str.toString();
        }
    }

    /**
     * Parses the feed XML into the outer banner: the url, text and murl elements map to Banner's
     * url, text and murl.
     */
    public class SaxFeedParser {
        private static final String LINK = "url";
        private static final String TEXT = "text";
        private static final String BUY_LINK = "murl";
        private final String xml;

        protected SaxFeedParser(String xml) {
            this.xml = xml;
        }

        public String getXml() {
            return xml;
        }

        /**
         * Errors while configuring or parsing are printed and swallowed; fields set on banner
         * before an error stay set.
         */
        public void parse() { 
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // XmlHandler matches elements by their local name, which only a namespace-aware parser gives
            factory.setNamespaceAware(true);
            try {
                // The feed comes from the network, so external entities are not resolved
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                SAXParser parser = factory.newSAXParser();
                XmlHandler handler = new XmlHandler();
                InputSource source = new InputSource(new StringReader(getXml()));
                parser.parse(source, handler);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Collects the character data of the current element and hands it to banner when that
         * element ends.
         */
        public class XmlHandler extends DefaultHandler { 
            private StringBuilder builder;

            public void characters(char[] ch, int start, int length)
                    throws SAXException { 
                // characters may be called several times for one element, so text is appended
                // rather than assigned.
                builder.append(ch, start, length);
            }
            
            public void endElement(String uri, String localName, String name)
                    throws SAXException {
                if(banner == null)
                    return;

                // Names are matched ignoring case, so url and URL both set the image address that
                // is downloaded next, while murl is the buy link.
                if (localName.equalsIgnoreCase(LINK)) {
                    banner.setUrl(builder.toString());
                } else if (localName.equalsIgnoreCase(TEXT)) {
                    banner.setText(builder.toString());
                }
                else if (localName.equalsIgnoreCase(BUY_LINK)) {
                    banner.setMurl(builder.toString());
                }
                // Cleared after each end tag, so a parent element keeps only the text that follows
                // its last child.
                builder.setLength(0);
            }

            public void startDocument() throws SAXException { 
                // A fresh builder per document; characters and endElement rely on it being created
                // here first.
                builder = new StringBuilder();
            }

            public void startElement(String uri, String localName, String name,
                    Attributes attributes) throws SAXException {
                super.startElement(uri, localName, name, attributes); 
                builder.setLength(0);
            }
        }
    }

    /**
     * Plain holder of the feed fields and the image; url is the image address, murl the buy link.
     */
    public class Banner {
        private Bitmap image;
        private String url;
        private String text;
        private String murl;

        public Bitmap getImage() {
            return image;
        }

        public void setImage(Bitmap image) {
            this.image = image;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String toString() {
            StringBuffer str=new StringBuffer();
            str.append("[Banner] ").
                    append("url: ").append(url).
                    append(" murl: ").append(murl).
                    append(" text: ").append(text).
                    append(" image: ").append(image);
            return str.toString();
        }

        public String getMurl() {
            return murl;
        }

        public void setMurl(String murl) {
            this.murl = murl;
        }
    }

    /**
     * Wraps the bannersystemPREFS preferences holding the status and the launch counter; it reads
     * the outer activity, so it must be created after activity is assigned.
     */
    public class Manager {
        public static final String GAME_COUNTER = "bannersystemGAME_COUNTER";
        public static final String PREFS = "bannersystemPREFS";
        public static final String STATUS = "bannersystemSTATUS";
        public static final int STATUS_LATER = 1;
        public static final int STATUS_NEVER = 2;
        private SharedPreferences gameSave;
        public Manager() {
            gameSave = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        }

        public void setGameCounter(int gameCounter) {
            // commit writes synchronously, so the value is stored before the constructor or the
            // listener returns.
            gameSave.edit().putInt(GAME_COUNTER, gameCounter)
            .commit();
        }

        public int getGameCounter() {
            return gameSave.getInt(GAME_COUNTER, 0);
        }
        
        public void setStatus(int status) {
            gameSave.edit().putInt(STATUS, status)
            .commit();
        }

        public int getStatus() {
            // Defaults to later, so a first launch with no stored status downloads the banner.
            return gameSave.getInt(STATUS, STATUS_LATER);
        }

    }
}
