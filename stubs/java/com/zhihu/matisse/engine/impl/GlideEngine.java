/*
 * A small replacement written for this project, because the Matisse picker library is not served
 * by any registry here. The replacement picker is the system's own, which loads its own
 * thumbnails, so this engine has nothing to do; it only keeps the chat screen's call.
 */
package com.zhihu.matisse.engine.impl;

public class GlideEngine {
}
