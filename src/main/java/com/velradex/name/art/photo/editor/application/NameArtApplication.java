package com.velradex.name.art.photo.editor.application;

public class NameArtApplication {
}
