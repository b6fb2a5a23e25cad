/*
 * Holds the version details of an app release and builds them from an XML document with an Android
 * XmlPullParser. parse walks the events to the end of the document and starts a new Update at an
 * android start tag. It fills the four fields from the text of matching tags seen after that tag.
 * XML errors are rethrown through AppException.xml, I/O errors propagate, and the stream is closed
 * in every case.
 */
package com.MidaVel;

import android.util.Xml;

import com.talsatix.app.AppException;
import com.talsatix.tool.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Update implements Serializable{

	public final static String UTF8 = "UTF-8";
	public final static String NODE_ROOT = "ship56";

	private int versionCode;
	private String versionName;
	private String downloadUrl;
	private String updateLog;

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getUpdateLog() {
		return updateLog;
	}

	public void setUpdateLog(String updateLog) {
		this.updateLog = updateLog;
	}

	/**
	 * Returns null if no android tag occurs, since field tags are ignored until one does. A later
	 * android tag replaces the object and drops the values already read. Tag names are compared
	 * ignoring case, and nesting is not checked.
	 */
	public static Update parse(InputStream inputStream) throws IOException,
    AppException {
		Update update = null;
		
		XmlPullParser parser = Xml.newPullParser(); // XMlPull解析器
		try {
		    parser.setInput(inputStream, UTF8);
		    int evtType = parser.getEventType();
		    while (evtType != XmlPullParser.END_DOCUMENT) {
		        // getName returns null for text and other non-tag events, so tag is only
		        // dereferenced inside the START_TAG case.
		        String tag = parser.getName();
		        switch (evtType) {
		        case XmlPullParser.START_TAG:
		            if (tag.equalsIgnoreCase("android")) {
		                update = new Update();
		            }else if (update != null) {
		                if (tag.equalsIgnoreCase("versionCode")) {
		                    // nextText reads the element's text and leaves the parser on the end
		                    // tag, so the following next() moves past the element; this break
		                    // leaves the switch, not the loop.
		                    update.setVersionCode(StringUtils.toInt(parser.nextText(), 0));
		                    break;
		                }
		                else if (tag.equalsIgnoreCase("versionName")) {
		                    update.setVersionName(parser.nextText());
		                    break;
		                }
		                else if (tag.equalsIgnoreCase("downloadUrl")) {
		                    update.setDownloadUrl(parser.nextText());
		                    break;
		                }
		                else if (tag.equalsIgnoreCase("updateLog")) {
		                    update.setUpdateLog(parser.nextText());
		                    break;
		                }
		            }
		            break;
		        }
		        evtType = parser.next();
		    }
		} catch (XmlPullParserException e) {
			throw AppException.xml(e);
		} finally{
			// Closing in finally releases the stream on success and on both kinds of error, so
			// callers cannot reuse it after parse.
			inputStream.close();
		}		
		
		return update;
	}

}
