// Stand-in for the Kiip SDK reward resource (me.kiip.api.Resource); opaque. With no reward server
// the stand-in never makes one: its answers carry null (no reward).
package me.kiip.api;

public class Resource
{
	Resource()
	{
	}
}
