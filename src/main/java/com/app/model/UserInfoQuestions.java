package com.app.model;

import com.yy.util.DebugLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The say-hello questions: a JSON array of {id, question, btn1, btn2, btn3}, whose texts hold %s
 * for the member.
 */
public class UserInfoQuestions {
    private static JSONArray questions = new JSONArray();

    public static void initQuestions(String content) {
        try {
            // Null or malformed content leaves an empty array, so randomNoRepeatArray then returns
            // null.
            questions = content == null ? new JSONArray() : new JSONArray(content);
        } catch (JSONException e) {
            DebugLog.log("UserInfoQuestions", "bad questions: " + e);
            questions = new JSONArray();
        }
    }

    public static JSONObject getQuestion(int index) {
        // Returns null for an index out of range or an entry that is not an object.
        return questions.optJSONObject(index);
    }

    /**
     * n question indexes in random order; each question comes once before any comes again. Null
     * when there are no questions.
     */
    public static int[] randomNoRepeatArray(int n) {
        if (questions.length() == 0) {
            return null;
        }
        List<Integer> shuffled = new ArrayList<Integer>();
        for (int i = 0; i < questions.length(); i++) {
            shuffled.add(i);
        }
        Collections.shuffle(shuffled);
        int[] order = new int[n];
        for (int i = 0; i < n; i++) {
            // The shuffle runs once and then repeats. With 3 questions shuffled to [2,0,1] and n =
            // 7, this gives 2,0,1,2,0,1,2. An n of 0 gives an empty array, and a negative n
            // throws.
            order[i] = shuffled.get(i % shuffled.size());
        }
        return order;
    }
}
