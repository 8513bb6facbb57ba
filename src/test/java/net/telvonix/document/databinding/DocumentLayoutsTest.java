/*
 * Inflates the document-list screen with a themed inflater and checks the views its included pages
 * provide. These are the main page's list, header and empty view, the filter page's header, and
 * the list item's check view.
 */
package net.telvonix.document.databinding;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import net.telvonix.document.R;
import net.telvonix.provider.tools.Session;
import net.telvonix.widget.HeaderLayout;
import net.telvonix.widget.xlist.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DocumentLayoutsTest {

    @Test
    public void documentListScreenHoldsItsMainPageAndFilterDrawer() {
        Session.register(RuntimeEnvironment.getApplication());
        // AppTheme is applied so the layouts' theme attributes resolve during inflation.
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        ActivityDocumentListBinding screen = ActivityDocumentListBinding.inflate(inflater);
        // DocumentListActivity and DocumentFilterActivity bind the two included pages by their root ids.
        LayoutDocumentListMainBinding main = LayoutDocumentListMainBinding.bind(
                screen.getRoot().findViewById(R.id.layout_document_list_main));
        LayoutDocumentListSlideBinding slide = LayoutDocumentListSlideBinding.bind(
                screen.getRoot().findViewById(R.id.layout_document_list_slide));
        assertTrue(main.listView instanceof XListView);
        assertTrue(main.getRoot().findViewById(R.id.headerLayout) instanceof HeaderLayout);
        assertNotNull(main.getRoot().findViewById(R.id.iempty_view));
        assertTrue(slide.getRoot().findViewById(R.id.headerLayout) instanceof HeaderLayout);
        // The item layout is inflated on its own, outside the screen.
        assertNotNull(LayoutDocumentListItemBinding.inflate(inflater).check);
    }
}
