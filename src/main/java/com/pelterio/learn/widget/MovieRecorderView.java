package com.pelterio.learn.widget;

public class MovieRecorderView {
}
