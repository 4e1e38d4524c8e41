package com.dradefen.demo;

// A name/value pair of a form post
public class param {
    public String name;
    public String value;

    public param(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
