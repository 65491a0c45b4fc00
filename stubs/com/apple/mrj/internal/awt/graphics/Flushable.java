/*
 * Stand-in for a peer interface of an old Mac OS Java runtime, which no registry serves.
 * app.ui.FlushProtection only tests a component's peer against it; no peer implements it here.
 */
package com.apple.mrj.internal.awt.graphics;

public interface Flushable {
}
