// Stand-in for xUtils 2 RequestParams: query string parameters and multipart file parts.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RequestParams {

    final List<Map.Entry<String, String>> queryStringParams = new ArrayList<Map.Entry<String, String>>();
    final List<Map.Entry<String, File>> fileParams = new ArrayList<Map.Entry<String, File>>();

    public void addQueryStringParameter(String name, String value) {
        queryStringParams.add(new SimpleEntry<String, String>(name, value));
    }

    public void addBodyParameter(String key, File file) {
        fileParams.add(new SimpleEntry<String, File>(key, file));
    }
}
