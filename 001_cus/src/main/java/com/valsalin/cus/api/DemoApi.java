package com.valsalin.cus.api;

//CHECKSTYLE:OFF

public class DemoApi {
}
