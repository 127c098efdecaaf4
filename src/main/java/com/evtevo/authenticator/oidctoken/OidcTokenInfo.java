/*
 * Models the token set a token endpoint returns, mapped by the SerializedName keys. The
 * SerializationExcluded annotation works with AnnotationExclusionStrategy. A Gson built with that
 * strategy, as in OidcTokens.add, persists only the id and refresh tokens and leaves out the
 * access token and expiry. fromJson and toJson use a plain Gson and so cover all four fields.
 */
package com.evtevo.authenticator.oidctoken;

import androidx.annotation.Nullable;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This class represents a OIDC token object.
 */
public class OidcTokenInfo {
    @SerializedName("id_token")
    public String idToken;

    @SerializedName("refresh_token")
    public String refreshToken;

    // These two fields will not be serialized
    @SerializationExcluded
    @SerializedName("access_token")
    public String accessToken;

    @SerializationExcluded
    @SerializedName("expires_in")
    public String expiresIn;

    public OidcTokenInfo() {
    }

    public OidcTokenInfo(String idToken,
                         String refreshToken,
                         String accessToken,
                         String expiresIn) {
        this.idToken = idToken;
        this.refreshToken = refreshToken;
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
    }

    @Nullable
    public static OidcTokenInfo fromJson(String jsonString) {
        // Returns null instead of throwing when the text is not valid JSON for this type; a null
        // or empty input also yields null from Gson.
        try {
            return new Gson().fromJson(
                    jsonString,
                    OidcTokenInfo.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /**
     * No exclusion strategy is applied here, so accessToken and expiresIn are written as well.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }

    /**
     * Annotation for field that will not be serialized
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface SerializationExcluded {
    }

    /**
     * Exclusion strategy for field tagged with {@link SerializationExcluded} annotation.
     */
    public static class AnnotationExclusionStrategy implements ExclusionStrategy {
        @Override
        public final boolean shouldSkipField(FieldAttributes f) {
            // Any field carrying SerializationExcluded is skipped; Gson reads the annotation at
            // runtime, which is why it has RUNTIME retention.
            return f.getAnnotation(SerializationExcluded.class) != null;
        }

        @Override
        public final boolean shouldSkipClass(Class<?> clazz) {
            // Exclusion is per field only; whole classes are never skipped.
            return false;
        }
    }
}
