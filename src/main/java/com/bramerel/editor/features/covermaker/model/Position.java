package com.bramerel.editor.features.covermaker.model;

import java.io.Serializable;

/** Where a cover item sits on its template, as the edges of its box. */
public class Position implements Serializable {
    public float left, top, right, bottom;
}
