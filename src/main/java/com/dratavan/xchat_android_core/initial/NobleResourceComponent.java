package com.dratavan.xchat_android_core.initial;

import com.dratavan.xchat_android_core.noble.NobleConfig;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * The noble resources init announces ("nobleZip"): the package of resource images (a zip at
 * zipUrl, identified by version) and the resources of each noble level.
 */
@Data
public class NobleResourceComponent implements Serializable {
    private String version;
    private String zipUrl;
    private List<NobleConfig> configs;
}
