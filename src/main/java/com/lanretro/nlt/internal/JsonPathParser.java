/*
 * Parses a JSON document once and answers dotted path queries such as "$.items[2].name" against
 * the parsed tree. select turns the path into segments and walks from the root one object key at a
 * time. An index is applied after the key on any segment written as name[n]. The typed getters
 * call select and rethrow conversion failures as JsonSyntaxException, so callers need to handle
 * only that one exception type.
 */
package com.lanretro.nlt.internal;

import androidx.fragment.app.n0;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

public class JsonPathParser {
    public final JsonElement root;

    /**
     * One dot-separated piece of a path; index is meaningful only when isArray is true.
     */
    public static class PathSegment {
        public boolean isArray;
        public String name;
        public int index;
    }

    public JsonPathParser(String str) throws JsonSyntaxException {
        this.root = new JsonParser().parse(str);
    }

    public final JsonElement select(String str) {
        String[] split = str.split("\\.");
        // The first piece must begin with "$". A path made only of dots, such as "...", splits to
        // zero pieces and is rejected here as well.
        if (split.length == 0 || !split[0].startsWith("$")) {
            throw new JsonSyntaxException("Json path must start with $");
        }
        ArrayList arrayList = new ArrayList(split.length);
        for (String str2 : split) {
            PathSegment pathSegment = new PathSegment();
            // For "items[3]" the name is the text before the last '[', "items", and the segment is
            // marked as an array access. Index text that is not an integer is reported as
            // JsonSyntaxException.
            if (str2.endsWith("]")) {
                int lastIndexOf = str2.lastIndexOf('[');
                if (lastIndexOf != -1) {
                    String o = n0.o(str2, 1, lastIndexOf + 1);
                    try {
                        pathSegment.index = Integer.parseInt(o);
                        pathSegment.name = str2.substring(0, lastIndexOf);
                        pathSegment.isArray = true;
                    } catch (NumberFormatException e) {
                        throw new JsonSyntaxException(e);
                    }
                } else {
                    throw new JsonSyntaxException("Array index is illegal");
                }
            } else {
                pathSegment.name = str2;
                pathSegment.isArray = false;
            }
            arrayList.add(pathSegment);
        }
        try {
            // The first segment's name is never looked up, because the root stands for "$". Only
            // its index is used, so "$[0].id" takes element 0 of a root array and then reads its
            // "id".
            PathSegment pathSegment2 = (PathSegment) arrayList.get(0);
            JsonElement jsonElement = this.root;
            if (pathSegment2.isArray) {
                jsonElement = jsonElement.getAsJsonArray().get(pathSegment2.index);
            }
            for (int i = 1; i < arrayList.size(); i++) {
                PathSegment pathSegment3 = (PathSegment) arrayList.get(i);
                // getAsJsonObject throws IllegalStateException when the current element is not an
                // object, for example "$.a.b" when "a" is a number. The catch below rethrows it as
                // JsonSyntaxException.
                jsonElement = jsonElement.getAsJsonObject().get(pathSegment3.name);
                // Gson returns null for an absent key, which is reported here by the key's name.
                if (jsonElement != null) {
                    if (pathSegment3.isArray) {
                        jsonElement = jsonElement.getAsJsonArray().get(pathSegment3.index);
                    }
                } else {
                    throw new JsonSyntaxException("No such element: " + pathSegment3.name);
                }
            }
            return jsonElement;
        } catch (IllegalStateException e2) {
            throw new JsonSyntaxException(e2);
        }
    }

    public boolean getBoolean(String str) {
        JsonElement select = select(str);
        try {
            return select.getAsBoolean();
        } catch (NumberFormatException | ClassCastException | IllegalStateException e) {
            throw new JsonSyntaxException(e);
        }
    }

    public int getInt(String str) {
        JsonElement select = select(str);
        try {
            return select.getAsInt();
        } catch (NumberFormatException | ClassCastException | IllegalStateException e) {
            throw new JsonSyntaxException(e);
        }
    }

    public long getLong(String str) {
        JsonElement select = select(str);
        try {
            return select.getAsLong();
        } catch (NumberFormatException | ClassCastException | IllegalStateException e) {
            throw new JsonSyntaxException(e);
        }
    }

    /**
     * Binds the whole selected subtree to the given class with a fresh Gson instance.
     */
    public <T> T getObject(String str, Class<T> cls) {
        return new Gson().fromJson(select(str), cls);
    }

    public String getString(String str) {
        JsonElement select = select(str);
        // String primitives come back without quotes. Anything else is returned as its JSON text,
        // so the number 5 gives "5" and the object {"a":1} gives "{\"a\":1}".
        if (select.isJsonPrimitive() && select.getAsJsonPrimitive().isString()) {
            return select.getAsString();
        }
        return select.toString();
    }
}
