/*
 * Keeps app settings, counters and strings in one private SharedPreferences file named "appdata"
 * behind typed setter and getter pairs. Each setter opens a fresh editor, writes one key and
 * commits it on the calling thread, so a later getter on any Prefs over the same file sees the
 * value. When a key is missing, each getter returns a fixed default instead of failing. Several
 * pairs take their key from the caller, so those entries share one namespace with the fixed keys.
 */
package com.bralavel.chhattisgarhbooks.utill;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {

    /**
     * Every method reads and writes through this handle, which the constructor sets.
     */
    SharedPreferences prefs;

    public Prefs(Context context) {
        // MODE_PRIVATE keeps the file to this app, and every Prefs built from any Context of the
        // app opens the same "appdata" file.
        prefs = context.getSharedPreferences("appdata", Context.MODE_PRIVATE);
    }

    /**
     * commit() writes to disk before it returns, unlike apply(); the boolean it returns is not
     * used.
     */
    public void addPage(int page, String key) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, page);
        editor.commit();
    }

    public int getPage(String key) {
        // Returns 0 for a key that was never stored, so a saved page 0 and a missing entry read
        // the same.
        return prefs.getInt(key, 0);
    }

    public void addType(int type) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("type", type);
        editor.commit();
    }

    public int getType() {
        return prefs.getInt("type", 0);
    }

    public void addRate(int rate) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("rate", rate);
        editor.commit();
    }

    public int getRate() {
        return prefs.getInt("rate", 0);
    }

    public void addDisclaimer(int disc) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("disc", disc);
        editor.commit();
    }

    public int getDisclaimer() {
        return prefs.getInt("disc", 0);
    }

    public void addAppCount(int count) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("launch", count);
        editor.commit();
    }

    public int getAppCount() {
        // Returns 0 until addAppCount runs, so a count read, incremented and stored again starts
        // from 1.
        return prefs.getInt("launch", 0);
    }

    /**
     * putFloat unboxes the Float argument, so passing null throws NullPointerException; the same
     * holds for setCurVersion and setAppVersion.
     */
    public void setMinVersion(Float version) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat("minVer", version);
        editor.commit();
    }

    public float getMinVersion() {
        // Defaults to 1.3, as do getCurVersion and getAppVersion, so all three read equal until
        // one of them is written.
        return prefs.getFloat("minVer", 1.3f);
    }

    public void setCurVersion(Float version) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat("curVer", version);
        editor.commit();
    }

    public float getCurVersion() {
        return prefs.getFloat("curVer", 1.3f);
    }

    public void setAppVersion(Float version) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat("appVer", version);
        editor.commit();
    }


    public float getAppVersion() {
        return prefs.getFloat("appVer", 1.3f);
    }




    public void addDownloadUrl1(String url) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("download1", url);
        editor.commit();
    }

    public String getDownloadUrl1() {
        // Returns the stored string unchanged, or this fixed literal while "download1" is unset;
        // any processing is left to the caller.
        return prefs.getString("download1", "5ZyQqXEvYkfq-8OIV7PknkR6vrMTMAKyRaRZrFIqXgf3DqjdUUrpGdXwS3SWvm-u93uy0YYuKXFOoY6J2QOmxA==");
    }

    public void addDownloadUrl2(String url) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("download2", url);
        editor.commit();
    }

    public String getDownloadUrl2() {
        return prefs.getString("download2", "CQeXENl9ZVqxI8N9_wPtS_uX_N4cofBSqpVAg3HiC0V9QIeA-CHeVbbW-xYOVaieRBVskfhHZF5ZdSnJrNSgBA==");
    }

    public void addDownloadUrl3(String url){
        SharedPreferences.Editor editor=prefs.edit();
        editor.putString("download3",url);
        editor.commit();
    }

    public String getDownloadUrl3(){
        return prefs.getString("download3","CQeXENl9ZVqxI8N9_wPtS_uX_N4cofBSqpVAg3HiC0VpVXFRNBRybIktdfnY8oKmKxn_7zM6Mbjhb-OVtHVmQA==");
    }


    public void addAuth(String auth){
        SharedPreferences.Editor editor=prefs.edit();
        editor.putString("auth",auth);
        editor.commit();
    }

    public String getAuth(){
        // Like the download getters, it returns a fixed literal until addAuth stores a value.
        return prefs.getString("auth","H-Eis91y7OpLHK0U7bTB5-o4c4OnX4uT8Sieem4Qy-c=");
    }




    public void setNightMode(boolean type) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("night", type);
        editor.commit();
    }

    public boolean getNightMode() {
        // Reads false until setNightMode has run.
        return prefs.getBoolean("night", false);
    }

    /**
     * Uses the same int storage as addPage with a raw key, so passing the same key to both makes
     * each overwrite the other.
     */
    public void addCredit(String key, int cr) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, cr);
        editor.commit();
    }

    public int getCredit(String key) {
        return prefs.getInt(key, 0);
    }

    public void addUserMail(String img) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("usermail", img);
        editor.commit();
    }

    public String getUserMail() {
        // Returns "nomail" when nothing is stored, so callers can compare against that string to
        // detect an unset mail.
        return prefs.getString("usermail", "nomail");
    }

    public void addBookId(String key) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("bid", key);
        editor.commit();
    }

    public String getBookId() {
        return prefs.getString("bid", "1111");
    }

    /**
     * addStart, addDay, addFirst and addCopy all store a string under a caller key and differ only
     * in their getters' defaults: "0", "0", "first" and "a".
     */
    public void addStart(String key, String ab) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, ab);
        editor.commit();
    }

    public String getStart(String key) {
        return prefs.getString(key, "0");
    }

    public void addDay(String key, String ab) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, ab);
        editor.commit();
    }

    public String getDay(String key) {
        return prefs.getString(key, "0");
    }

    public void addFirst(String key, String ab) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, ab);
        editor.commit();
    }

    public String getFirst(String key) {
        return prefs.getString(key, "first");
    }

    public void addCopy(String key, String ab) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, ab);
        editor.commit();
    }

    public String getCopy(String key) {
        return prefs.getString(key, "a");
    }

    /**
     * Takes no argument and writes a fixed literal equal to getAds1's default, so getAds1 returns
     * the same string before and after this call.
     */
    public void setAds1() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("ads1", "umYLOeLc0BSFJOGdSkoZckH7gyIJUm1ETE8X9tfvNubNE5XT_QQwtBMY2kUW365x");
        editor.commit();
    }

    public String getAds1() {
        return prefs.getString("ads1", "umYLOeLc0BSFJOGdSkoZckH7gyIJUm1ETE8X9tfvNubNE5XT_QQwtBMY2kUW365x");
    }

    public void setAds2() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("ads2", "umYLOeLc0BSFJOGdSkoZchBZBaSwOZp3_E97oVS4JU-ACd2EvXrLH-p10sTWtIJ_");
        editor.commit();
    }

    public String getAds2() {
        // This default differs from the literal setAds2 writes, so getAds2 returns a different
        // string once setAds2 has run.
        return prefs.getString("ads2", "umYLOeLc0BSFJOGdSkoZcimpquWis2laenzVPKigc5SevE6F3wQcYLpmZMfXGFqx");
    }


    public void setAdsTest() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("adstest", "umYLOeLc0BSFJOGdSkoZcimpquWis2laenzVPKigc5SevE6F3wQcYLpmZMfXGFqx");
        editor.commit();
    }


    public String getAdsTest() {
        // The literal setAdsTest writes differs from this default, so the result changes once
        // setAdsTest has run.
        return prefs.getString("adstest", "bN9/+G3Upteqnkv04tT9LNr8cxukql02crFAefdhqspRcJQCiZwIXT87StN1hv9M");
    }


}
