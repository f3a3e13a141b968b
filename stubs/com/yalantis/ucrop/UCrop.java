// Stand-in for uCrop (com.yalantis:ucrop): the served 2.2.x needs the pre-AndroidX support library, so
// this small activity writes the input image to the output Uri and answers as UCropActivity does.
package com.yalantis.ucrop;

/** The extras and result codes that UCropActivity reads and answers with. */
public class UCrop {
    public static final int RESULT_ERROR = 96;

    public static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    public static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";
}
