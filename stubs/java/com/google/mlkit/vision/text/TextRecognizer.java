// Stand-in for ML Kit's text recognizer (which runs only on a device), ahead of its AAR on the test class path: the recognizer's interface.
package com.google.mlkit.vision.text;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;

public interface TextRecognizer {
    Task<Text> process(InputImage image);

    void close();
}
