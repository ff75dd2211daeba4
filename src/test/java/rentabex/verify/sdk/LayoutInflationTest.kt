/*
 * Finds the generated view-binding classes by listing the compiled class files of two databinding
 * packages. It then calls each class's static inflate with a themed inflater, so a layout that
 * fails to inflate fails the test with its class named.
 */
package rentabex.verify.sdk

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.ViewGroup
import org.robolectric.RuntimeEnvironment
import androidx.viewbinding.ViewBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** Inflates every layout through each binding class of both packages, so a view missing from a layout fails. */
@RunWith(RobolectricTestRunner::class)
class LayoutInflationTest {

    private fun bindingClasses(pkg: String): List<Class<*>> {
        // File(URI) needs a file: URI, so the package's classes must lie unpacked in a directory
        // on the test classpath.
        val dir = File(javaClass.classLoader!!.getResource(pkg.replace('.', '/'))!!.toURI())
        // Sorting makes the order of inflation, and so the first failure, repeatable.
        return dir.list()!!.filter { it.endsWith("Binding.class") }.sorted()
            .map { Class.forName("$pkg.${it.removeSuffix(".class")}") }
    }

    @Test
    fun everyBindingInflatesItsLayout() {
        // The app theme is applied so the theme attributes the layouts refer to can resolve.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val inflater = LayoutInflater.from(context)
        val classes = bindingClasses("rentabex.verify.sdk.databinding") + bindingClasses("rentabex.verify.sdkNew.databinding")
        // This guards against the listing quietly finding nothing.
        assertTrue(classes.size > 40)
        for (cls in classes) {
            val inflate = cls.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
            val binding = try {
                // A null parent with attachToParent false inflates each layout on its own.
                inflate.invoke(null, inflater, null, false) as ViewBinding
            } catch (e: java.lang.reflect.InvocationTargetException) {
                // Reflection wraps the inflate failure, and unwrapping it surfaces the layout's
                // own exception.
                throw AssertionError("${cls.name} failed to inflate", e.targetException)
            }
            assertEquals(cls.name, cls, binding.javaClass)
        }
    }
}
