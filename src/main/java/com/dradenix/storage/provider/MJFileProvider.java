package com.dradenix.storage.provider;

import androidx.core.content.FileProvider;

/**
 * 继承系统自带的FileProvider
 */
public class MJFileProvider extends FileProvider { }
