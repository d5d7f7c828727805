/*
 * Derives C include-guard macros, file names and identifier fragments from model names using fixed
 * string rules.
 */
package org.syvilia.sct.generator.rkh.impl;

public class RKHNaming {
  /**
   * Dots become underscores and the text is upper-cased; for example, "a.b" gives "__A_B_H__".
   */
  public String define(final String it) {
    String _replaceAll = it.replaceAll("\\.", "_");
    String _uppercase = _replaceAll.toUpperCase();
    return ((("__" + _uppercase) + "_") + "H__");
  }
  
  /**
   * No underscore precedes the suffix here: "a.b" gives "__A_BACT_H__".
   */
  public String defineAction(final String it) {
    String _replaceAll = it.replaceAll("\\.", "_");
    String _uppercase = _replaceAll.toUpperCase();
    return (("__" + _uppercase) + "ACT_H__");
  }
  
  /**
   * For example, "a.b" gives "__A_BACTREQUIRED_H__".
   */
  public String defineActionRequired(final String it) {
    String _replaceAll = it.replaceAll("\\.", "_");
    String _uppercase = _replaceAll.toUpperCase();
    return (("__" + _uppercase) + "ACTREQUIRED_H__");
  }
  
  public String h(final CharSequence it) {
    return (it + ".h");
  }
  
  public String c(final CharSequence it) {
    return (it + ".c");
  }
  
  public String act(final CharSequence it) {
    return (it + "Act");
  }
  
  public String required(final CharSequence it) {
    return (it + "Required");
  }
  
  public String access(final CharSequence it) {
    return (it + "Access");
  }
  
  /**
   * This is the prefix that variableAccess puts before interface-scope variable names.
   */
  public String meVariable() {
    return "me->";
  }
  
  public String NULL() {
    return "NULL";
  }
}
