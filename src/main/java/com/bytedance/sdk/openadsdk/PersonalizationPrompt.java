/*
 * Holds a name and url pair that parseFromJson builds from JSON and toJson writes back under the
 * same two keys.
 */
package com.bytedance.sdk.openadsdk;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalizationPrompt {
   public String name;
   public String url;


   private void setName(String name) {
      this.name = name;
   }

   private void setUrl(String url) {
      this.url = url;
   }

   public String getName() {
      return this.name;
   }

   public String getUrl() {
      return this.url;
   }

   /**
    * Returns null when the object is null or when either field is absent or empty, because
    * optString yields an empty string for a missing key; for example {"name":"a"} gives null.
    */
   public static PersonalizationPrompt parseFromJson(JSONObject jsonObject) {
      if (jsonObject == null) {
         return null;
      } else {
         String name = jsonObject.optString("name");
         String url = jsonObject.optString("url");
         PersonalizationPrompt prompt = null;
         if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(url)) {
            prompt = new PersonalizationPrompt();
            prompt.setName(name);
            prompt.setUrl(url);
         }

         return prompt;
      }
   }

   /**
    * The fields are public and may be null here, and put with a null value leaves that key out.
    */
   public JSONObject toJson() {
      JSONObject jsonObject = new JSONObject();

      try {
         jsonObject.put("name", this.getName());
         jsonObject.put("url", this.getUrl());
      } catch (JSONException e) {
         e.printStackTrace();
      }

      return jsonObject;
   }
}
