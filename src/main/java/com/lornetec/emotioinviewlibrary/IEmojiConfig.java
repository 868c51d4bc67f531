/*
 * Gives the emoji total and grid size used for paging and cell layout.
 */
package com.lornetec.emotioinviewlibrary;

public interface IEmojiConfig {
    int getEmojiCount();

    int getColumns();

    int getRows();
}
