/*
 * Converts the current token of a JsonReader into a Number.
 */
package app.json;

import com.google.gson.stream.JsonReader;

public interface NumberParser {
    Number parse(JsonReader jsonReader);
}
