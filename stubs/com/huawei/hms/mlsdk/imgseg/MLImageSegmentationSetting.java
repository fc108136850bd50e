// Stand-in for Huawei ML Kit's MLImageSegmentationSetting (HMS, not served here): the stand-in
// analyzer has one way of working, so the settings are kept but not read.
package com.huawei.hms.mlsdk.imgseg;

public class MLImageSegmentationSetting {
    MLImageSegmentationSetting() {
    }

    public static class Factory {
        /**
         * Not stored; the library selects its segmentation model from it.
         */
        public Factory setAnalyzerType(int analyzerType) {
            return this;
        }

        public Factory setExact(boolean exact) {
            return this;
        }

        public MLImageSegmentationSetting create() {
            return new MLImageSegmentationSetting();
        }
    }
}
