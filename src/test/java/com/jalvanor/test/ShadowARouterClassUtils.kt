/*
 * Replaces ARouter's ClassUtils.getFileNameByPackageName under Robolectric. Route classes are
 * listed from the test class path, whether they sit in jar files or in class directories.
 */
package com.jalvanor.test

import android.content.Context
import com.alibaba.android.arouter.utils.ClassUtils
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.File
import java.net.JarURLConnection

/**
 * The host's part: on a device ARouter finds its route tables in the dex files; here they are
 * listed from the class path.
 */
@Implements(ClassUtils::class)
class ShadowARouterClassUtils {
    companion object {
        @JvmStatic
        @Implementation
        fun getFileNameByPackageName(context: Context, packageName: String): Set<String> {
            val folder = packageName.replace('.', '/')
            val names = HashSet<String>()
            // Every class path root holding the package folder is visited, and the HashSet merges
            // names found in more than one root; finding nothing gives an empty set.
            for (url in ShadowARouterClassUtils::class.java.classLoader!!.getResources(folder)) {
                if (url.protocol == "jar") {
                    (url.openConnection() as JarURLConnection).jarFile.entries().asSequence()
                        .map { it.name }
                        .filter { it.startsWith("$folder/") && it.endsWith(".class") }
                        .forEach { names.add(it.removeSuffix(".class").replace('/', '.')) }
                } else {
                    File(url.toURI()).walk().filter { it.name.endsWith(".class") }.forEach {
                        // Directory classes are named from their path under the folder: package
                        // a.b with file c/D.class gives a.b.c.D.
                        names.add(packageName + "." + it.relativeTo(File(url.toURI())).path.removeSuffix(".class").replace(File.separatorChar, '.'))
                    }
                }
            }
            return names
        }
    }
}
