/*
 * Declares an empty class with no fields or methods.
 */
package com.valsalin.cus.service.business.adapter;

public class Occupation {
}
