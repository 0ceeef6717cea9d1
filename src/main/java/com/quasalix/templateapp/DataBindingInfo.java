/*
 * Empty marker class with no fields or methods.
 */
package com.quasalix.templateapp;

public class DataBindingInfo {

}
