package com.garnorio.ccpay.adapter;

/**
 * Click on a cell of PhotoPickerAdapter; position 0 is the camera cell.
 */
public interface PhotoPickListener {

    void onPhotoClick(int position);
}
