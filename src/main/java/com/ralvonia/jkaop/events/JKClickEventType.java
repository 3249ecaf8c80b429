/*
 * String tags naming which listener callback fired; JKEventLog switches on them to decide which
 * arguments of the intercepted call to describe.
 */
package com.ralvonia.jkaop.events;

public interface JKClickEventType {

    String VIEW_CLICK = "view_onClick";
    String VIEW_ONLONGCLICK = "view_onLongClick";
    String COMPOUNDBUTTON_CHECK = "button_onCheckedChanged";
    String VIEWPAGER_CHECK = "viewpager_onPageSelected";
    String ADAPTERVIEW_ITEMCLICK = "adapterview_onItemClick";
    String ADAPTERVIEW_ITEMLONGCLICK = "adapterview_ItemLongClick";
    String EDITTEXT_TEXTCHANGED = "edittext_onTextChanged";

}
