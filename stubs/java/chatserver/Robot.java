/*
 * The robot of the chat server replacement (for local runs and tests). It answers from the
 * knowledge file chatserver/knowledge.json: the entry whose question and keywords best match the
 * visitor's words (bigram overlap plus keyword hits), the switch-to-operator event when the words
 * hold a switch keyword, and predictions of the questions that match what is being typed.
 */
package chatserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class Robot {

    /** Below this score the robot says it does not know the answer. */
    private static final double MIN_SCORE = 0.3;

    private final JsonObject knowledge;
    private long answers;

    Robot() {
        Reader in = new InputStreamReader(Robot.class.getResourceAsStream("/chatserver/knowledge.json"), StandardCharsets.UTF_8);
        knowledge = new JsonParser().parse(in).getAsJsonObject();
    }

    String text(String key) {
        return ChatServer.str(knowledge, key);
    }

    /** The questions of the entries marked focus, for the connect reply. */
    JsonArray focusQuestions() {
        JsonArray questions = new JsonArray();
        for (JsonElement e : knowledge.getAsJsonArray("entries")) {
            JsonObject entry = e.getAsJsonObject();
            if (entry.has("focus") && entry.get("focus").getAsBoolean()) {
                questions.add(entry.get("question").getAsString());
            }
        }
        return questions;
    }

    /** The reply item to the visitor's words: robotText, robotNews or the robotSwitchToOperator event. */
    JsonObject answer(String input, String base) {
        String words = normalize(input);
        for (JsonElement k : knowledge.getAsJsonArray("switchKeywords")) {
            if (!words.isEmpty() && words.contains(normalize(k.getAsString()))) {
                JsonObject event = new JsonObject();
                event.addProperty("msgType", "event");
                event.addProperty("eventType", "robotSwitchToOperator");
                return event;
            }
        }
        List<JsonObject> ranked = rank(words, false);
        JsonObject best = ranked.isEmpty() || score(words, ranked.get(0), false) < MIN_SCORE ? null : ranked.get(0);
        JsonObject item = new JsonObject();
        item.addProperty("msgType", "robotText");
        if (best == null) {
            item.addProperty("content", text("unknownAnswer"));
            // The closest questions, if any came near, as "did you mean".
            JsonArray near = new JsonArray();
            for (int i = 0; i < ranked.size() && i < 3; i++) {
                near.add(ranked.get(i).get("question").getAsString());
            }
            item.add("relatedQuestions", near.size() > 0 ? near : focusQuestions());
            item.addProperty("needEvaluate", "0");
            item.addProperty("toOperatorTips", text("toOperatorTips"));
            item.addProperty("answerId", "0");
        } else {
            item.addProperty("content", best.get("answer").getAsString());
            JsonArray news = best.getAsJsonArray("news");
            if (news != null && news.size() > 0) {
                item.addProperty("msgType", "robotNews");
                JsonArray filled = new JsonArray();
                for (JsonElement n : news) {
                    JsonObject one = new JsonObject();
                    for (String key : new String[]{"title", "picUrl", "url"}) {
                        one.addProperty(key, n.getAsJsonObject().get(key).getAsString().replace("{base}", base));
                    }
                    filled.add(one);
                }
                item.add("news", filled);
            }
            item.add("relatedQuestions", best.getAsJsonArray("related").deepCopy());
            item.addProperty("needEvaluate", "1");
            item.addProperty("answerId", best.get("id").getAsString());
        }
        item.addProperty("relatedQuestionTips", text("relatedQuestionTips"));
        item.addProperty("robotChatDetailId", "rcd" + (++answers));
        JsonObject other = new JsonObject();
        other.addProperty("solved", text("solved"));
        other.addProperty("unsolved", text("unsolved"));
        item.addProperty("other", other.toString());
        return item;
    }

    /** Up to five questions matching what has been typed so far, best first. */
    JsonArray predict(String keywords) {
        JsonArray predictions = new JsonArray();
        List<JsonObject> ranked = rank(normalize(keywords), true);
        for (int i = 0; i < ranked.size() && i < 5; i++) {
            predictions.add(ranked.get(i).get("question").getAsString());
        }
        return predictions;
    }

    /** The entries scoring above 0, best first. */
    private List<JsonObject> rank(final String words, final boolean typing) {
        List<JsonObject> ranked = new ArrayList<JsonObject>();
        if (words.isEmpty()) {
            return ranked;
        }
        for (JsonElement e : knowledge.getAsJsonArray("entries")) {
            if (score(words, e.getAsJsonObject(), typing) > 0) {
                ranked.add(e.getAsJsonObject());
            }
        }
        Collections.sort(ranked, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Double.compare(score(words, b, typing), score(words, a, typing));
            }
        });
        return ranked;
    }

    /**
     * Bigram overlap (Dice) of the words and the question, plus 0.5 for each keyword the words
     * hold; while typing, a question or keyword that holds the words so far counts too.
     */
    private static double score(String words, JsonObject entry, boolean typing) {
        String question = normalize(entry.get("question").getAsString());
        Set<String> a = grams(words);
        Set<String> b = grams(question);
        Set<String> both = new HashSet<String>(a);
        both.retainAll(b);
        double score = a.isEmpty() || b.isEmpty() ? 0 : 2.0 * both.size() / (a.size() + b.size());
        if (typing && question.contains(words)) {
            score += 1;
        }
        for (JsonElement k : entry.getAsJsonArray("keywords")) {
            String keyword = normalize(k.getAsString());
            if (words.contains(keyword) || (typing && keyword.contains(words))) {
                score += 0.5;
            }
        }
        return score;
    }

    private static Set<String> grams(String s) {
        Set<String> grams = new HashSet<String>();
        if (s.length() == 1) {
            grams.add(s);
        }
        for (int i = 0; i + 2 <= s.length(); i++) {
            grams.add(s.substring(i, i + 2));
        }
        return grams;
    }

    /** Lower case, letters and digits only. */
    static String normalize(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : (s == null ? "" : s).toLowerCase().toCharArray()) {
            if (Character.isLetterOrDigit(c)) {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
