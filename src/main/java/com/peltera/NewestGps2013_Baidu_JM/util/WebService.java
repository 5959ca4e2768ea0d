/*
 * Builds a SOAP envelope from the method name and property list, POSTs it with a SOAPAction
 * header, and pulls the text of one named element out of the reply. Get runs getUrl, envelope and
 * readResult in that order. methodName and properties are the only state they share, so
 * SetProperty must come before Get. The connection and input stream are released in finally blocks
 * whatever the outcome.
 */
package com.peltera.NewestGps2013_Baidu_JM.util;

import android.content.Context;

import com.peltera.NewestGps2013_Baidu_JM.model.WebServiceProperty;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;

/**
 * Calls one SOAP 1.1 method of the server. The address is the "url" saved by SettingActivity in
 * MY_GPS_UserInfo (a host alone gets the default path), else the default one. Get blocks, so it
 * must run off the main thread. It answers "Error" on any failure and "anyType{}" for an empty
 * result.
 */
public class WebService {
	private static final String NAMESPACE = "http://tempuri.org/";
	private static final String DEFAULT_URL = "http://gps.example/OpenAPIV3.asmx";
	private static final String DEFAULT_PATH = "/OpenAPIV3.asmx";
	/**
	 * Used for both the connect and the read timeout, in milliseconds, so a silent server fails
	 * after about 20 seconds per phase.
	 */
	private static final int TIMEOUT = 20000;

	private Context context;
	private String methodName;
	private List<WebServiceProperty> properties = new LinkedList<WebServiceProperty>();

	public WebService(Context context, String methodName) {
		this.context = context;
		this.methodName = methodName;
	}

	/**
	 * Keeps the caller's list itself, so later changes to that list show up in the next Get.
	 */
	public void SetProperty(List<WebServiceProperty> list) {
		properties = list;
	}

	public String Get(String resultName) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(getUrl()).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			// The namespace followed directly by the method name, with no separator added.
			conn.setRequestProperty("SOAPAction", NAMESPACE + methodName);
			OutputStream out = conn.getOutputStream();
			out.write(envelope().getBytes("UTF-8"));
			out.close();
			// Any non-200 reply, a SOAP fault included, becomes "Error" without the body being
			// read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "Error";
			}
			InputStream in = conn.getInputStream();
			try {
				return readResult(in, resultName);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "Error";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private String getUrl() {
		String url = context.getSharedPreferences("MY_GPS_UserInfo", Context.MODE_PRIVATE)
				.getString("url", "").trim();
		if (url.length() == 0) {
			return DEFAULT_URL;
		}
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			url = "http://" + url;
		}
		if (!url.toLowerCase().endsWith(".asmx")) {
			// Only one trailing slash is removed before the default path is appended, so "h/"
			// becomes "h/OpenAPIV3.asmx".
			url = (url.endsWith("/") ? url.substring(0, url.length() - 1) : url) + DEFAULT_PATH;
		}
		return url;
	}

	private String envelope() {
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
				.append("<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"")
				.append(" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"")
				.append(" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>")
				.append("<").append(methodName).append(" xmlns=\"").append(NAMESPACE).append("\">");
		// Each property becomes a child element named after it; names go in raw, while values are
		// escaped text, with a null value written as "null".
		for (WebServiceProperty p : properties) {
			sb.append("<").append(p.getName()).append(">")
					.append(escape(String.valueOf(p.getValue())))
					.append("</").append(p.getName()).append(">");
		}
		sb.append("</").append(methodName).append("></soap:Body></soap:Envelope>");
		return sb.toString();
	}

	/**
	 * The ampersand is replaced first so the & inside the entities added for < and > is not
	 * escaped again; quotes are left alone, which element text does not need.
	 */
	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * Text of the first element named resultName, "anyType{}" when it is empty, "Error" when the
	 * reply has no such element.
	 */
	private static String readResult(InputStream in, String resultName) throws Exception {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		// Namespace-aware, so getName gives the local name without a prefix and resultName matches
		// whatever prefix the reply uses.
		factory.setNamespaceAware(true);
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(in, "UTF-8");
		for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
			if (type == XmlPullParser.START_TAG && resultName.equals(parser.getName())) {
				StringBuilder text = new StringBuilder();
				// Depth of the matched start tag; the loop ends at the end tag of this same depth,
				// so text inside nested children is collected too.
				int depth = parser.getDepth();
				while (!((type = parser.next()) == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
					if (type == XmlPullParser.TEXT || type == XmlPullParser.CDSECT) {
						text.append(parser.getText());
					} else if (type == XmlPullParser.END_DOCUMENT) {
						break;
					}
				}
				// An element with no text, such as an empty self-closing tag, gives "anyType{}".
				return text.length() == 0 ? "anyType{}" : text.toString();
			}
		}
		// Only the first matching element counts; a reply without one yields "Error", the same as
		// a failed request.
		return "Error";
	}
}
