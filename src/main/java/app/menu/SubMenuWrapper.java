/*
 * Presents a MenuSubMenu as a platform SubMenu. Each header and icon call is forwarded to the
 * wrapped object, and the method returns this so calls can be chained. getItem passes the returned
 * item through wrapMenuItem from the parent wrapper.
 */
package app.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import app.support.MenuSubMenu;

class SubMenuWrapper extends MenuItemWrapper implements SubMenu
{
	SubMenuWrapper(Context context, MenuSubMenu wrappedObj)
	{
		super(context, wrappedObj);
	}

	@Override
	public void clearHeader()
	{
		getWrappedMenu().clearHeader();           
	}

	@Override
	public MenuItem getItem()
	{
		// The item is wrapped before it is returned, so callers get a platform MenuItem rather
		// than the wrapped type.
		return wrapMenuItem(getWrappedMenu().getItem());
	}

	public MenuSubMenu getWrappedMenu()
	{
		return (MenuSubMenu)wrappedObject;
	}

	@Override
	public SubMenu setHeaderIcon(int iconRes)
	{
		getWrappedMenu().setHeaderIcon(iconRes);
		return this;    
	}

	@Override
	public SubMenu setHeaderTitle(int titleRes)
	{
		getWrappedMenu().setHeaderTitle(titleRes);
		return this;    
	}

	@Override
	public SubMenu setHeaderView(View view)
	{
		getWrappedMenu().setHeaderView(view);
		return this;    
	}

	@Override
	public SubMenu setIcon(int iconRes)
	{
		getWrappedMenu().setIcon(iconRes);
		return this;
	}

	@Override
	public SubMenu setHeaderIcon(Drawable icon) {
		getWrappedMenu().setHeaderIcon(icon);
		return this;
	}

	@Override
	public SubMenu setHeaderTitle(CharSequence title) {
		getWrappedMenu().setHeaderTitle(title);
		return this;
	}

	@Override
	public SubMenu setIcon(Drawable icon) {
		getWrappedMenu().setIcon(icon);
		return this;
	}
	
	
}
