/*
 * An empty class with no fields or methods; an instance carries only its type.
 */
package com.veldatia.one.app.home.model;

public class AnalysisInfo {
}
