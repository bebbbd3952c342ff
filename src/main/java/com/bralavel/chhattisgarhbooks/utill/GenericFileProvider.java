package com.bralavel.chhattisgarhbooks.utill;

import androidx.core.content.FileProvider;

/**
 * This File is a Generic FileProvider to be declared in your AndroidManifest.xml
 */
public class GenericFileProvider extends FileProvider {
}
