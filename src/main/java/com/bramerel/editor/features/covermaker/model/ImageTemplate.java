package com.bramerel.editor.features.covermaker.model;

import java.io.Serializable;

/** The cover template an image item was made from. */
public class ImageTemplate implements Serializable {
}
