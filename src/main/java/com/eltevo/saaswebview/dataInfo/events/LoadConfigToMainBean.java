/*
 * Empty class in the events package; only its type carries meaning.
 */
package com.eltevo.saaswebview.dataInfo.events;

public class LoadConfigToMainBean {
}
