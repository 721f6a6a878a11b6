// Stand-in for AndroidPicker (com.github.gzuliyujiang.wheelpicker.entity): the address levels.
package com.github.gzuliyujiang.wheelpicker.entity

class ProvinceEntity(val name: String = "", val cities: List<CityEntity> = emptyList()) {
    override fun toString() = name
}

class CityEntity(val name: String = "", val counties: List<CountyEntity> = emptyList()) {
    override fun toString() = name
}

class CountyEntity(val name: String = "") {
    override fun toString() = name
}
