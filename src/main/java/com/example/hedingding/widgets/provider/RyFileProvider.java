package com.example.hedingding.widgets.provider;

import android.support.v4.content.FileProvider;

/**
 * 私有文件提供者
 */

public class RyFileProvider extends FileProvider {
}
