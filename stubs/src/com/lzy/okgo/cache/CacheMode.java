// Stand-in for OkGo 2.x's CacheMode (not served): the stand-in keeps no cache, so every mode asks the network.
package com.lzy.okgo.cache;

public enum CacheMode {
    DEFAULT,
    NO_CACHE
}
