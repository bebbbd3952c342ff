package com.bralavel.chhattisgarhbooks;

import android.app.Application;

import com.liulishuo.filedownloader.FileDownloader;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

/**
 * The app's Application: sets up FileDownloader and answers decrypt and decValues from the
 * settings file settings.json in the assets, which maps each hidden value to the address it
 * stands for. A value the settings don't list comes back as it is.
 */
public class MyApplication extends Application {
    private static JSONObject settings = new JSONObject();

    @Override
    public void onCreate() {
        super.onCreate();
        FileDownloader.setup(this);
        try (InputStream in = getAssets().open("settings.json")) {
            settings = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String decrypt(String value) {
        return settings.optString(value, value);
    }

    public static String decValues(String value) {
        return decrypt(value);
    }
}
