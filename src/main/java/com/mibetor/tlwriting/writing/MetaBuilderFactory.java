/*
 * Builds and restores a doubly linked chain of MetaWorker style segments. deserialize reads a JSON
 * array string, turns each object into an image or text worker according to its mType, and links
 * the workers in array order with the first as the head; empty input yields a single root text
 * worker. applySpans then walks the chain from the head, unlinks empty segments other than the
 * head and the last, and puts each remaining segment's span over its range of the TextView's text.
 * It returns the head, which may have changed.
 */
package com.mibetor.tlwriting.writing;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.CharacterStyle;
import android.util.Log;
import android.widget.TextView;

import com.google.gson.Gson;

import com.mibetor.tlwriting.data.ImageMetaWorker;
import com.mibetor.tlwriting.data.MetaRecorder;
import com.mibetor.tlwriting.data.MetaWorker;
import com.mibetor.tlwriting.data.TextMetaWorker;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MetaBuilderFactory {

    public static MetaBuilder createBuilder() {
        return new MetaBuilder();
    }

    public static MetaBuilder createBuilder(Activity activity) {
        return new MetaBuilder(activity);
    }


    public static class MetaBuilder {

        /**
         * Null when the builder comes from the no-argument factory; span lookup and the fallback
         * root then receive null.
         */
        Activity activity;

        public MetaBuilder() {
        }

        public MetaBuilder(Activity activity) {
            Log.e("MetaBuilder", "------------------->" + (activity == null));
            this.activity = activity;
        }

        /**
         * Gson fills the worker from the whole JSON object; an mType of "image" picks
         * ImageMetaWorker and any other value picks TextMetaWorker. A missing mType throws
         * JSONException, which makes this return null. The recorder and context do not come from
         * JSON and are set afterwards.
         */
        public MetaWorker parseWorker(JSONObject jsonObject, Context context, MetaRecorder recorder) {
            try {
                MetaWorker worker;
                Gson gson = new Gson();
                if (jsonObject.getString("mType").equals("image")) {

                    worker = gson.fromJson(jsonObject.toString(), ImageMetaWorker.class);
                } else {
                    worker = gson.fromJson(jsonObject.toString(), TextMetaWorker.class);
                }
                worker.setRecorder(recorder);
                worker.setContext(context);
                return worker;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }

        }

        public MetaWorker deserialize(Activity activity, String content_back, HashMap<Integer, MetaWorker> map, MetaRecorder recorder) {
            Log.e("deserialization", content_back + "------------>" + (content_back == null || content_back.isEmpty()));
            MetaWorker root = null;
            // Empty input gives one root text worker, registered in map under its span's hash
            // code; the parsing branch adds nothing to map.
            if (content_back == null || content_back.length() == 0) {
                root = new TextMetaWorker(recorder, activity);
                root.setRoot(true);
                CharacterStyle span = root.createSpan();
                map.put(span.hashCode(), root);
            } else {
                try {
                    JSONArray array = new JSONArray(content_back);

                    MetaWorker[] metaWorkers = new MetaWorker[array.length()];
                    for (int i = 0; i < array.length(); i++) {
                        MetaWorker worker = parseWorker(array.getJSONObject(i), activity, recorder);
                        if (worker != null) {
                            worker.createSpan();
                            metaWorkers[i] = worker;
                            // Each worker is linked after the previous array element, so the chain
                            // keeps the array order, and element 0 becomes the returned root.
                            if (i > 0) {
                                metaWorkers[i - 1].setNext(worker);
                                worker.setPre(metaWorkers[i - 1]);
                            } else {
                                root = worker;
                            }
                            Log.e("deserialization", metaWorkers[i].getClass() + "----meta content------>" + metaWorkers[i].getContent());
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON drops any workers already linked and returns a fresh root
                    // text worker built with the builder's activity, not with the argument.
                    e.printStackTrace();
                    root = new TextMetaWorker(recorder, this.activity);
                    root.setRoot(true);
                }

            }
            return root;
        }


        /**
         * With clear set, the builder is emptied and rebuilt from each segment's content;
         * otherwise the existing text stays and only spans are applied. Text that is not a
         * SpannableStringBuilder is replaced by a new, empty builder.
         */
        public MetaWorker applySpans(MetaWorker head, TextView textView, boolean clear) {
            CharSequence cs = textView.getText();
            SpannableStringBuilder stringBuilder;
            if (cs instanceof SpannableStringBuilder) {
                stringBuilder = (SpannableStringBuilder) cs;
            } else {
                stringBuilder = new SpannableStringBuilder();
            }
            if (clear)
                stringBuilder.clear();
            int startIndex = 0;
            MetaWorker root = head;
            MetaWorker curRoot = root;
            while (root != null) {
                // An empty segment in the middle is unlinked from both neighbours; if it has no
                // predecessor, its successor becomes the new head.
                if (root.getNext() != null && root != head && (root.getContent() == null || root.getContent().length() == 0)) {
                    Log.e("process", "content_empty------------------>" + root.getClass());
                    if (root.getPre() != null) {
                        root.getPre().setNext(root.getNext());
                    } else {
                        if (root.getNext() != null)
                            curRoot = root.getNext();
                    }
                    if (root.getNext() != null) {
                        root.getNext().setPre(root.getPre());
                    }
                    MetaWorker next = root.getNext();
                    root.setPre(null);
                    root.setNext(null);
                    root = next;
                    continue;
                }
                // startIndex is the running offset of the segments. Spans are clamped to the text,
                // so segments of length 3 and 5 over text of length 6 get spans 0–3 and 3–6; a
                // segment that starts past the end gets no span.
                int lenght = startIndex >= 0 ? startIndex : 0;
                if (lenght <= stringBuilder.length()) {
                    int endStart = lenght + root.getLenght();
                    if (clear)
                        stringBuilder.append(root.getContent());
                    startIndex += root.getLenght();
                    if (endStart >= stringBuilder.length())
                        endStart = stringBuilder.length();
                    stringBuilder.setSpan(root.getSpan(activity), lenght, endStart, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                root = root.getNext();
            }
            textView.setText(stringBuilder, TextView.BufferType.SPANNABLE);
            // When the head changed, the root flag moves to the new head, so callers must use the
            // returned head.
            if (!head.equals(curRoot)) {
                head.setRoot(false);
                curRoot.setRoot(true);
                head = curRoot;
            }

            return head;
        }

    }
}
