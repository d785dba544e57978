/*
 * Subclasses the AndroidX FileProvider and adds no behaviour of its own.
 */
package com.raldario.devisdroid.guiandroid.sharingfile;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {

}
