package com.valsalin.framework.auth.model;

/** Stand-in for the maker's framework class of the same name (not served by any registry). */
public enum LoginFrom {
    yuncai_ba,
    yuncai_mall,
    yuncai_mall_miniapp,
    yuncai_miniapp
}
