/*
 * A small replacement written for this project, because the Matisse picker library is not served
 * by any registry here: a rule the picker applies to each chosen picture.
 */
package com.zhihu.matisse.filter;

public abstract class Filter {

    /**
     * Returns true when the picture at path may be used, false to leave it out of the result.
     */
    public abstract boolean filter(String path);
}
