// Stand-in for ML Kit's text recognizer (which runs only on a device), ahead of its AAR on the test class path: the type of the recognizer's options.
package com.google.mlkit.vision.text;

public interface TextRecognizerOptionsInterface {}
