/*
 * Builds a one-section page from videos already downloaded to the device, without any network
 * call. On the first request it asks DownloadManager for successful downloads and collects the
 * stored records matching each download id. It then wraps them as widgets behind a leading spacer
 * and hands the result to consume before hiding the loader. The record list is a cached field, so
 * later requests reuse it rather than querying again.
 */
package com.zalveza.first.cut.dynamic.fragments;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalveza.first.cut.dynamic.models.DynamicOfflineVideoRecord;
import com.zalveza.first.cut.dynamic.models.DynamicResponse;
import com.zalveza.first.cut.dynamic.models.DynamicWidget;
import com.zalveza.first.cut.dynamic.models.Section;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicOfflineFragment extends BaseDynamicFragment {

    /**
     * Filled only once, while it is empty; downloads finished later are not picked up unless the
     * list is still empty.
     */
    private List<DynamicOfflineVideoRecord> videoRecordList = new ArrayList<>();

    @Override
    public void doNetworkRequestForPage(int page, HashMap<String, Object> map, String preferrableLanguage) {
        // Querying runs only when nothing is cached, so a refresh after videos were found reuses
        // the old list.
        if (videoRecordList.size() == 0) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
            DownloadManager manager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
            Cursor cursor = manager.query(query);
            if(cursor != null){
                int count = cursor.getCount();
                if(count > 0) {
                    // Each cursor row gives one download id. A single id may match zero, one or
                    // several stored records, and all of them are appended.
                    for (int position=0; position<count; position++){
                        cursor.moveToPosition(position);
                        String downloadId = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
                        videoRecordList.addAll(DynamicOfflineVideoRecord.find(DynamicOfflineVideoRecord.class, "download_id = ?", downloadId));
                    }
                }
                // The cursor is closed only when it is not null, which matches the null check
                // around it.
                cursor.close();
            }
        }

        DynamicResponse dynamicResponse = new DynamicResponse();
        // The page map is fixed at current 1 and next 0 whatever page was requested, so everything
        // appears on one page with no further page.
        HashMap<String, Object> page1 = new HashMap<String, Object>();
        page1.put("current", 1);
        page1.put("next", 0);
        dynamicResponse.setPage(page1);

        // An empty array is the default. With no records, consume receives a response with zero
        // sections.
        Section[] sections = new Section[0];
        if(videoRecordList.size() != 0) {
            Section section1 = new Section();
            sections = new Section[]{section1};
            // first slot holds a spacer widget, the rest the downloaded videos
            DynamicWidget[] section1Items = new DynamicWidget[videoRecordList.size() + 1];
            section1.setItems(section1Items);
            ObjectMapper mapper = new ObjectMapper();

            for (int i = 0; i < section1Items.length; i++) {
                try {
                    // Index 0 is built from a fixed JSON string describing a space widget with
                    // empty params.
                    if(i == 0){
                        String itemString = "{\"type\":\"space\",\"params\":{}}";
                        JSONObject jsonObject = new JSONObject(itemString);
                        jsonObject.optJSONObject("listData");
                        DynamicWidget dynamicWidget = mapper.readValue(jsonObject.toString(), DynamicWidget.class);
                        section1Items[i] = dynamicWidget;
                    } else {
                        // The offset of one skips the spacer slot.
                        DynamicOfflineVideoRecord videoRecord = videoRecordList.get(i - 1);
                        String itemString = videoRecord.getJson();
                        JSONObject jsonObject = new JSONObject(itemString);
                        JSONObject listData = jsonObject.optJSONObject("listData");
                        // Only the listData object of the stored JSON is mapped to the widget.
                        DynamicWidget dynamicWidget = mapper.readValue(listData.toString(), DynamicWidget.class);
                        // The banner is replaced with the locally saved image path so it can
                        // display offline.
                        dynamicWidget.setVideoBanner(videoRecord.getBannerLocalUrl());
                        section1Items[i] = dynamicWidget;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (JsonParseException e) {
                    e.printStackTrace();
                } catch (JsonMappingException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        dynamicResponse.setSections(sections);
        // The locally built response goes through the same consume path a network reply would use.
        consume(dynamicResponse);
        // Called directly because no network response will arrive to end the loading state.
        hideLoader();
    }
}
