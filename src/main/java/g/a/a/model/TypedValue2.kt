package g.a.a.model

class TypedValue2 (var type:String,var value:String)
