/*
 * Event name constants shared by the aspects and ViewEventTracker; describeEvent switches on these
 * values to choose how the arguments are formatted.
 */
package aop.events;

public interface EventNames {

    String VIEW_CLICK = "view_onClick";
    String VIEW_LONG_CLICK = "view_onLongClick";

    String BUTTON_CHECKED_CHANGED = "button_onCheckedChanged";

    String VIEWPAGER_PAGE_SELECTED = "viewpager_onPageSelected";

    String ADAPTERVIEW_ITEM_CLICK = "adapterview_onItemClick";
    String ADAPTERVIEW_ITEM_LONG_CLICK = "adapterview_ItemLongClick";

    String EDITTEXT_TEXT_CHANGED = "edittext_onTextChanged";
}
